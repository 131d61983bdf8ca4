package com.example.spiderrental.Ui.Lessor.mine.adapter

import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.BankCardAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyCreditAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyIntegralAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyReviewAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.RentBillAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.RentBillHeadRecyclerAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapter

// The lessor's lists show the same beans in the same rows as these adapters.

/** Bank cards (LessorBankListBean), a tap goes to setlistenter's listener. */
typealias LessorBankCardAdapter = BankCardAdapter

/** Credit-score records. */
typealias MyLessorCreditAdapter = MyCreditAdapter

/** Points records. */
typealias MyLessorIntegralAdapter = MyIntegralAdapter

/** Reviews written (type 1) or received (type 2). */
typealias LessorMyReviewAdapter = MyReviewAdapter

/** Bill rows, current bills first, then history. */
typealias MineBillListAdapter = RentBillAdapter

/** Horizontal strip of monthly bills; a tap goes to setlistenter's listener (the remind-to-pay call). */
typealias MineBillaAdapter = RentBillHeadRecyclerAdapter

/** Tenants' rent requests under my listings; a tap opens the request. */
typealias LessorHouseRentAdapter = HomeRentAdapter
