/*
 * Shows a PDF that is downloaded by file name, with a spinner and a title. The host activity must
 * implement MenuController; onAttach casts to it and takes its FileRepository. onViewCreated
 * starts the download. On success, the response is saved to a local file and loaded into PDFView.
 * The spinner is hidden on both success and failure. The title is applied in onResume, and the
 * download job is cancelled in onDestroyView.
 */
package com.ralvevex.newapp12653.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.FileRepository
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.saveResponseToFile
import com.ralvevex.newapp12653.util.extension.android.view
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.joanzapata.pdfview.PDFView

import java.io.File

import kotlinx.coroutines.experimental.Job

import okhttp3.ResponseBody

class PdfViewFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        val TAG: String = PdfViewFragment::class.java.simpleName!!
        /**
         * Every download is saved under this one local name, whatever pdfFileName was requested.
         */
        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"
        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        /**
         * Both values go into arguments, so they survive recreation. onViewCreated and onResume
         * read arguments with !!, so the fragment must be created through this method.
         */
        fun newInstance(pdfFileName: String, title: String): PdfViewFragment {
            val fragment = PdfViewFragment()
            val args = Bundle()
            args.putString(PDF_FILE_NAME_EXTRA, pdfFileName)
            args.putString(TITLE_EXTRA, title)
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var menuController: MenuController
    private val progressView: CircularProgressView by view(R.id.loading)
    private val pdfView: PDFView by view(R.id.pdfView)
    private val toolbar: Toolbar by view(R.id.toolbar)
    private val statusBar: View by view(R.id.statusBar)

    /**
     * Stored only so onDestroyView can cancel the download.
     */
    private var downloadFileJob: Job? = null
    private lateinit var fileRepository: FileRepository

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement MenuController.
        menuController = activity as MenuController
        fileRepository = menuController.getFileRepository()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title that onResume gives the activity shows on this toolbar, with a back arrow.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        progressView.setColor(menuController.getBrandColor())

        val pdfFileName = arguments!!.getString(PDF_FILE_NAME_EXTRA)
        // The first callback receives the response body. The second callback ignores both of its
        // parameters and only hides the spinner.
        downloadFileJob = fileRepository.downloadFile(pdfFileName, Job(), { it: ResponseBody ->
            val filePath: String = context!!.saveResponseToFile(BUSINESS_TERMS_OF_USE_PDF, it)!!
            val pdfFile = File(filePath)
            // Pages scroll vertically. The spinner is hidden only after load has been started on
            // the saved file.
            pdfView.fromFile(pdfFile)
                    .swipeVertical(true)
                    .load()
            progressView.visibility = View.GONE
        }, { _, _ ->
            progressView.visibility = View.GONE
        })
    }

    /**
     * The navigation drawer stays disabled while this screen is shown.
     */
    override fun isDrawerEnabled() = false

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the activity title is set again whenever this fragment returns
        // to the foreground.
        activity!!.title = arguments!!.getString(TITLE_EXTRA)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the download when the view goes away, since both callbacks use this fragment's
        // views and context.
        downloadFileJob?.cancel()
    }
}
