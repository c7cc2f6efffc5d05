/*
 * Shows a list of release highlights: onCreate inflates the layout, fills its list through
 * WhatsNewAdapter with the entries from createItems, and closes the screen when the button is
 * pressed. Other code opens it through start.
 */
package com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.orchestrator.binding.FrameButtonListBinding
import com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew.adapter.WhatsNewAdapter

internal class WhatsNewActivity : AppCompatActivity() {
    /**
     * Lazy, so inflation waits for the first read in onCreate; the unsynchronized mode relies on
     * all access happening on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { FrameButtonListBinding.inflate(layoutInflater) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        setupRecyclerView()

        binding.button.setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        binding.list.apply {
            layoutManager = LinearLayoutManager(this@WhatsNewActivity)
            adapter = WhatsNewAdapter().apply {
                setItems(createItems(this@WhatsNewActivity))
            }
        }
    }

    companion object {
        fun start(context: Context) = with(context) {
            startActivity(
                Intent(this, WhatsNewActivity::class.java)
            )
        }
    }
}
