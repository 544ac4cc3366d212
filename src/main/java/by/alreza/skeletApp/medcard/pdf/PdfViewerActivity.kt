/*
 * Shows a PDF in a full-screen viewer. Callers start it with the intent from getIntent, which
 * stores the file name as an extra. onCreate reads the name back, resolves it to a Uri through
 * FileUtils and loads it into pdfView, opening on the first page with a spacing of 10 between
 * pages. The action bar shows only an up arrow, with no title and no shadow.
 */
package by.alreza.skeletApp.medcard.pdf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import by.alreza.skeletApp.databinding.ActivityPdfViewerBinding
import by.alreza.skeletApp.medcard.common.BaseActivity
import by.alreza.skeletApp.utils.FileUtils

class PdfViewerActivity : BaseActivity() {

    private lateinit var binding: ActivityPdfViewerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The PDF file name arrives as a string extra set by getIntent.
        binding = ActivityPdfViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = null
            it.elevation = 0f
        }

        // Null when the extra is missing; the value is passed to FileUtils.getUri as it is.
        val fileName = intent.getStringExtra(ARG_FILE)
        binding.pdfView.fromUri(FileUtils.getUri(this, fileName))
            .defaultPage(0)
            .spacing(10)
            .load()
    }

    companion object {
        /**
         * getIntent and onCreate must both use this key for the name to arrive.
         */
        private const val ARG_FILE = "ARG_FILE"

        fun getIntent(context: Context, file: String) = Intent(context, PdfViewerActivity::class.java).apply {
            putExtra(ARG_FILE, file)
        }
    }
}
