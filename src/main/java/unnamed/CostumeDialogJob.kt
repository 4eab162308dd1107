/*
 * Shows the last step of the costume-mod flow as an editable dialog. It always refreshes the user
 * status first, but only a pageKind of 0 goes on. That path moves the activity to step 2, redraws
 * its step UI and clears pendingImage. It then builds a scrolling form with an instruction line, a
 * multi-line JSON field and a requirements note. The buttons are created with null listeners.
 * bindCostumeDialog receives the dialog, the input and the note once the dialog is shown.
 */
package unnamed

import android.graphics.Typeface
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.galvavel.android.CostumeCenterActivity
import honghac.mod.com.R

internal suspend fun runCostumeCenterJob(activity: CostumeCenterActivity, pageKind: Int) {
        activity.fetchUserStatus(false)
        // Any nonzero pageKind returns right after the status fetch, so the step, the UI and
        // pendingImage stay as they were.
        if (pageKind != 0) return
        activity.currentStep = 2
        activity.refreshStepUi()
        activity.pendingImage = null
        // Density is cut to an Int before scaling. On a 2.75x screen it becomes 2, so the 24dp
        // side padding comes out as 48px rather than 66px.
        val density = activity.resources.displayMetrics.density.toInt()
        val scrollView = ScrollView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            isFillViewport = true
        }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24 * density, 8 * density, 24 * density, 0)
        }
        val instruction = TextView(activity).apply {
            text = "BƯỚC CUỐI: dán cấu hình và gửi VPS tạo file mod. Ảnh hiển thị là tùy chọn."
            setTextColor(resources.getColor(R.color.dark_accent_cyan, activity.theme))
            textSize = 13f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(0, 0, 0, 12 * density)
        }
        val input = EditText(activity).apply {
            hint = "Dán JSON cấu hình mod Trang Phục tại đây..."
            setHintTextColor(resources.getColor(R.color.dark_text_placeholder, activity.theme))
            setTextColor(resources.getColor(R.color.dark_text_primary, activity.theme))
            minLines = 8
            maxLines = 14
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // Turning off horizontal scrolling makes long JSON lines wrap inside the field instead
            // of running off to the side.
            setHorizontallyScrolling(false)
            background = activity.getDrawable(R.drawable.bg_gaming_input)
            setPadding(14 * density, 12 * density, 14 * density, 12 * density)
        }
        val note = TextView(activity).apply {
            text = "Cần JSON có modType/mod_type bắt đầu bằng trang_phuc_. Nếu thiếu gameVersion, app sẽ dùng mặc định adr_ff."
            setPadding(0, 12 * density, 0, 0)
            setTextColor(resources.getColor(R.color.dark_warning, activity.theme))
        }
        layout.addView(instruction)
        layout.addView(input)
        layout.addView(note)
        scrollView.addView(layout)

        // Title, custom view and neutral-button fields are set straight on params, while the
        // negative and positive buttons go through the builder setters. All three buttons start
        // with no listener.
        val dialog = DialogBuilder(activity).apply {
            this.params.title = "TẠO FILE MOD TRANG PHỤC"
            this.params.view = scrollView
            setNegativeButton("Đóng", null)
            this.params.neutralButtonText = "Dán từ clipboard"
            this.params.neutralButtonListener = null
            setPositiveButton("TẠO MOD NGAY", null)
        }.create()
        // Buttons are wired once shown so that clicks do not dismiss the dialog
        dialog.setOnShowListener {
            activity.bindCostumeDialog(dialog, input, note)
        }
        // The dismiss listener is empty, so closing the dialog triggers no extra cleanup here.
        dialog.setOnDismissListener { }
        dialog.show()
}
