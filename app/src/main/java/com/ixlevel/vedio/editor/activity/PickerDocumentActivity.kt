/*
 * Lets the user pick one document from external storage and returns its absolute path to the
 * caller. When j0.f returns true for the manage-storage permission string, initData starts the
 * scan; otherwise the empty view offers a button that asks through PermissionUtils and scans once
 * the permission is granted. The scan walks the tree recursively on a background thread and
 * collects matching files into files, then on the UI thread hands them to the adapter and updates
 * the empty view. Confirm returns the adapter's selected file with RESULT_OK.
 */
package com.ixlevel.vedio.editor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ca.hsix.R
import com.ixlevel.vedio.editor.App
import com.ixlevel.vedio.editor.ad.AdActivity
import com.ixlevel.vedio.editor.adapter.PickerDocumentAdapter
import com.quexin.pickmedialib.utils.permission.PermissionUtils
import e.c.a.j0
import kotlinx.android.synthetic.main.activity_picker_document.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.util.Locale

class PickerDocumentActivity : AdActivity() {

    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, PickerDocumentActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_document
    }

    override fun initData() {
        topBar.setTitle("选择文档")
        topBar.addLeftBackImageButton().setOnClickListener(::onBackClick)
        topBar.addRightTextButton("确定", R.id.top_bar_right_text)
            .setOnClickListener(::onConfirmClick)
        adapter = PickerDocumentAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Change animations are off, so rebinding a row after a selection change skips the
        // cross-fade.
        recyclerView.getItemAnimator().run {
            this as SimpleItemAnimator
            supportsChangeAnimations = false
        }


        if (j0.f(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            scanDocuments()
        } else {
            requestStoragePermission()
        }
    }

    override fun onStartPermissionCheck() {
        super.onStartPermissionCheck()
        j0.f(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onConfirmClick(v: View) {
        confirmSelection()
    }

    private fun scanDocuments() {
        // The file walk runs off the main thread, and the adapter and views are touched only
        // inside uiThread.
        doAsync {
            val rootDir = App.getInstance().externalStorageRoot
            scanDirectory(rootDir)
            uiThread {
                // The adapter gets the same files list that the scan filled; that list is not
                // cleared before a scan.
                adapter.setList(files)
                updateEmptyView()
            }
        }
    }

    private fun updateEmptyView() {
        if (adapter.itemCount > 0) {
            emptyView.hide()
            recyclerView.visibility = View.VISIBLE
        } else {
            // Only the empty view is changed here; the list's visibility is left alone.
            emptyView.show(false, "暂无文档", null, null, null)
        }
    }

    private fun requestStoragePermission() {
        emptyView.show(
            false,
            "未授予访问存储权限，无法访问本地文档！",
            "",
            "去授权"
        ) { onPermissionRequestClick(it) }
    }

    private fun onPermissionRequestClick(v: View) {
        PermissionUtils.request(mActivity, "用于获取本地文档", object :
            PermissionUtils.Callback {
            override fun onGranted() {
                emptyView.show(true, "正在加载...", null, null, null)
                scanDocuments()
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    private fun scanDirectory(directory: File) {
        // listFiles returns null for a directory it cannot read, so such folders are skipped
        // instead of failing.
        directory.listFiles()?.forEach {
            // Skip hidden files and folders
            if (it.name.startsWith(".")) {
                return@forEach
            }
            if (it.isDirectory) {
                scanDirectory(it)
            } else {
                val index = it.name.lastIndexOf(".")
                // index > 0 rejects names with no dot; e.g. "Report.DOCX" gives index 6 and suffix
                // "docx", which matches.
                if (index > 0) {
                    val suffix = it.name.substring(index + 1).lowercase(Locale.getDefault())
                    if (suffixes.contains(suffix)) {
                        files.add(it)
                    }
                }
            }
        }
    }

    private fun confirmSelection() {
        // With nothing selected, a tip is shown and the screen stays open.
        if (adapter.selectedFile == null) {
            showTip(topBar, "请选择文档")
            return
        }
        val intent = Intent()
        // Callers read the chosen path from the "Path" extra.
        intent.putExtra("Path", adapter.selectedFile.absolutePath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The background scan fills this list and the UI thread reads it only after the scan has
     * finished.
     */
    private val files = ArrayList<File>()
    /**
     * Suffixes are compared after lowercasing, so every entry here must be lowercase.
     */
    private var suffixes = arrayListOf("txt", "doc", "docx", "ppt", "pptx")
    private lateinit var adapter: PickerDocumentAdapter
}
