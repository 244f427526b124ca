package com.ixravio.healthelife_android.presenter

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixravio.healthelife_android.databinding.ActivityProminentDisclosureBinding
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference

/**
 * Tells what the app uses the device's location, camera, microphone, files, ID and network for;
 * accepting stores the acknowledgement and hands the launch intent back to the main screen,
 * whose routing goes on from there.
 */
class ProminentDisclosureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityProminentDisclosureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.disclosureAcceptButton.setOnClickListener {
            HLSharePreference.setHasAcknowledgedProminentDisclosure(this)
            // Copying the launch intent keeps its action, data and extras for the main screen's
            // routing; only the target class changes.
            startActivity(Intent(intent).setClass(this, MainWebViewActivity::class.java))
            // Finishing keeps Back from returning to the disclosure once it is accepted.
            finish()
        }
    }
}
