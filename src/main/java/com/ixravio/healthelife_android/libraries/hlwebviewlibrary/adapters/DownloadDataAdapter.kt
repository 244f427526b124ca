/*
 * Lists files in a RecyclerView, showing each file's name without extension, formatted size,
 * uppercase extension and an icon picked from the extension. Tapping a row takes only the file
 * name, rebuilds the path inside the app's external Downloads directory, and passes a file Uri and
 * its MIME type to HLDownLoadListener.openDownloadedFiles. Parser and IO errors while opening
 * become a toast, and any other exception is rethrown. The adapter changes the caller's list in
 * place through removeItem and updateItems.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hldownloadmanagerlib.HLDownLoadListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.sizeToFormattedString

import java.io.File
import java.io.IOException

import net.fortuna.ical4j.data.ParserException

class DownloadDataAdapter(fileList: MutableList<File>) : RecyclerView.Adapter<DownloadViewHolder>() {

    private val files: MutableList<File> = fileList
    /**
     * Holds only the most recently inflated row; each DownloadViewHolder keeps its own view.
     */
    private lateinit var row: View

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {
        holder.fileName.text = files[position].nameWithoutExtension
        holder.fileSize.text = files[position].length().sizeToFormattedString()
        holder.fileType.text = files[position].extension.uppercase()

        setFileIcon(files[position].extension, holder.fileTypeIcon)

        holder.rowView.setOnClickListener {
            // Only the name is passed on, so openFile looks the file up in the app's Downloads
            // directory rather than at the file's own path.
            openFile(files[position].name, holder.rowView.context)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder {
        row = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_download, parent, false)

        return DownloadViewHolder(row)
    }

    private fun getMimeType(filePath: String): String {
        val type = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(File(filePath).extension)

        return type ?: "*/*"
    }

    private fun openFile(fileName: String, context: Context) {
        try {
            val hlDownloadListener = HLDownLoadListener(context, null)

            val file = File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                fileName
            )

            val uri = Uri.fromFile(file)

            hlDownloadListener.openDownloadedFiles(context, uri, getMimeType(file.absolutePath))
        } catch (e: Exception) {
            // ParserException, for example from reading an .ics calendar file, and IOException
            // show the ICS_PARSE_ERROR message; every other exception is rethrown.
            when (e) {
                is ParserException, is IOException -> {
                    Toast.makeText(
                        context,
                        context.getString(R.string.ICS_PARSE_ERROR),
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> throw e
            }
        }
    }
    private fun setFileIcon(fileType: String, fileTypeIcon: ImageView) {
        // Matching is case-sensitive, so "PDF" or "JPG" fall through to the generic icon.
        when (fileType) {
            "bmp", "gif", "png", "jpg", "jpeg", "tiff", "pjpeg" -> fileTypeIcon.setImageResource(R.drawable.ic_image)
            "ods", "xls", "xlsx" -> fileTypeIcon.setImageResource(R.drawable.ic_spreadsheet)
            "pdf" -> fileTypeIcon.setImageResource(R.drawable.ic_pdf)
            "ps", "doc", "eps", "odt", "rtf", "txt", "docx" -> fileTypeIcon.setImageResource(R.drawable.ic_document)
            "key", "ppt", "pptx" -> fileTypeIcon.setImageResource(R.drawable.ic_presentation)
            "m4v", "mp4", "mov", "wmv", "mpeg" -> fileTypeIcon.setImageResource(R.drawable.ic_video)
            "aac", "mp3", "oga", "ogg", "wav", "weba" -> fileTypeIcon.setImageResource(R.drawable.ic_audio)
            "ics" -> fileTypeIcon.setImageResource(R.drawable.ic_calendar)
            "xml", "xsl" -> fileTypeIcon.setImageResource(R.drawable.ic_xml)
            else -> fileTypeIcon.setImageResource(R.drawable.ic_generic)
        }
    }

    fun getItem(position: Int): File {
        return files[position]
    }

    override fun getItemCount(): Int {
        return files.size
    }

    /**
     * Removes from the same list the caller passed in, and later items move down one position.
     */
    fun removeItem(position: Int) {
        files.removeAt(position)
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, files.size)
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents in place, so the list given to the constructor changes as well.
     */
    fun updateItems(itemList: List<File>) {
        files.clear()
        files.addAll(itemList)
        notifyDataSetChanged()
    }
}
