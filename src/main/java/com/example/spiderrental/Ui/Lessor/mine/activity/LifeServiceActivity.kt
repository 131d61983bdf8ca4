/*
 * A plain screen that only inflates the life-service layout, with no view model, data loading or
 * click handling.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.spiderrental.R

class LifeServiceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life_service)
    }
}
