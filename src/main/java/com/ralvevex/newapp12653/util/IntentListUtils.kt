package com.ralvevex.newapp12653.util

import android.content.Context
import android.content.Intent

/** One copy of the intent per activity that can handle it, each aimed at that activity. */
fun createIntentList(context: Context, intent: Intent): List<Intent> =
        context.packageManager.queryIntentActivities(intent, 0).map {
            Intent(intent).setClassName(it.activityInfo.packageName, it.activityInfo.name)
        }
