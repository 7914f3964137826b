package com.ralvevex.newapp12653.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.ralvevex.newapp12653.R

/**
 * Shown instead of the app when its server answers that the app is blocked (trial over, fee
 * unpaid or app stopped). It only tells so; back leaves the app.
 */
class BlockScreenActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BlockScreenActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_screen)
    }
}
