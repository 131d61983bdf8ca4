/*
 * Shows a paged list of answers. Page 1 is requested at start-up, and the load-more listener asks
 * for the following pages. A single observer on ProblemSolvingBeans uses the current page to
 * decide whether to replace or append the data. page is shared between requests and responses, so
 * it must be updated before each request.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.ProblemSolvingAdapter
import com.example.spiderrental.ViewModel.ProblemSolvingVM

import kotlinx.android.synthetic.main.activity_problem_solving.*

class ProblemSolvingActivity : BaseActivity<ProblemSolvingVM>() {
    override fun GetClass() = ProblemSolvingVM::class.java

    val Adapter = ProblemSolvingAdapter()
    // Starts at 0 but is set to 1 before the first request; the observer reads it to tell the
    // first page from later ones.
    var page = 0

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("问题解答")
            .setBackFinish()
        ActivityProblemSolvingList.layoutManager = LinearLayoutManager(mContext)
        ActivityProblemSolvingList.adapter = Adapter
        Adapter.setOnLoadMoreListener({
            // ++page increments before the call, so after page 1 the next request asks for page 2.
            model.getAnswerList(mContext, ++page)
        }, ActivityProblemSolvingList)
        page = 1
        model.getAnswerList(mContext, page)
    }

    override fun initData() {
        model.ProblemSolvingBeans.observe(this, Observer { list ->
            Adapter.loadMoreComplete()
            if (list.isNotEmpty()) {
                if (page == 1) {
                    Adapter.setNewData(list)
                } else {
                    Adapter.addData(list)
                }
            } else {
                // An empty page is taken as the end of the list, so no further pages are loaded.
                Adapter.loadMoreEnd()
            }
        })

    }

    override fun initClick() {

    }

    override fun getLayoutId(): Int = R.layout.activity_problem_solving
}
