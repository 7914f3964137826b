package com.ralvevex.newapp12653.model.feed

/**
 * A report of a post; reason is the index of the chosen reason.
 */
data class ReportModel(val feedId: Int,
                       val reason: Int)
