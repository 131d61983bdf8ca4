package com.example.spiderrental.Ui.Lessor.mine.activity

/**
 * The listing picker ("data" = 1) is MineHoseActivity's picker mode.
 */
typealias MylistingActivity = MineHoseActivity
