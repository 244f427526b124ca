/*
 * Holds only success callbacks: session tokens arrive as a string map, while challenges and
 * assessments arrive as yes/no flags.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

interface WellnessTokenServiceListener {
    fun onSessionTokensApiCallSuccess(sessionTokensResponse: HashMap<String, String>)
    fun onChallengesApiCallSuccess(hasActiveChallenges: Boolean)
    fun onPHAApiCallSuccess(hasActiveAssessments: Boolean)
}
