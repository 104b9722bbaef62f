package com.melterio.sdk.code.model.http

import java.io.Serializable

/**
 * Teacher leaderboard; popularity holds the teachers ranked by popularity.
 */
class RankResult : Serializable {
    var popularity: List<TeacherListResult.TeacherBean>? = null
}
