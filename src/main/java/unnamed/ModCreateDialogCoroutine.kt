/*
 * Builds and shows the last-step dialog for creating a Bom Keo mod. It first resets the activity's
 * status, step display and any pending image. It then stacks an instruction, a multi-line JSON
 * editor, a hint, an image-pick button, a hidden thumbnail and an image status label in a
 * scrolling vertical form, and wraps that form in an AlertDialog. The thumbnail and label are
 * stored on the activity as thumbnailView and extraLabel, where activity-side code can reach them.
 * Button actions are wired by DialogShowListener when the dialog shows, and dismissal goes to
 * ModCenterDismissListener.
 */
package unnamed

import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.galvavel.android.ModCenterActivity

import honghac.mod.com.R

suspend fun ModCreateDialogCoroutine(activity: ModCenterActivity) {
    activity.refreshStatus(false)
    activity.selectedCreateStep = 3
    activity.updateCreateStepUi()
    // Clearing both pending image fields means a picture chosen for an earlier dialog is not
    // carried into this one.
    activity.pendingImageUri = null
    activity.pendingImageBytes = null

    // Density is truncated to an Int, so at density 2.75 dp becomes 2 and 24 * dp gives 48 px
    // instead of 66; below 1.0 it becomes 0 and every padding built from it is zero.
    val dp = activity.resources.displayMetrics.density.toInt()
    val scroll = ScrollView(activity).apply {
        // With isFillViewport the content stretches to at least the scroll
        // view's height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        isFillViewport = true
    }
    val layout = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dp * 24, dp * 8, dp * 24, 0)
    }
    val instructionView = TextView(activity).apply {
        text = "BƯỚC CUỐI: dán cấu hình, chọn ảnh và gửi VPS tạo file mod."
        setTextColor(resources.getColor(R.color.dark_accent_cyan, activity.theme))
        textSize = 13f
        setTypeface(typeface, Typeface.BOLD)
        setPadding(0, 0, 0, dp * 12)
    }
    val jsonEdit = EditText(activity).apply {
        hint = "Dán JSON cấu hình mod Bom Keo tại đây..."
        setHintTextColor(resources.getColor(R.color.dark_text_placeholder, activity.theme))
        setTextColor(resources.getColor(R.color.dark_text_primary, activity.theme))
        minLines = 8
        maxLines = 14
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        // With horizontal scrolling off, long JSON lines wrap inside the field instead of
        // extending sideways.
        setHorizontallyScrolling(false)
        background = activity.getDrawable(R.drawable.bg_gaming_input)
        setPadding(dp * 14, dp * 12, dp * 14, dp * 12)
    }
    val instructionHintView = TextView(activity).apply {
        text = "Cần JSON có modType/mod_type bắt đầu bằng bom_keo_. Nếu thiếu gameVersion, app sẽ dùng mặc định adr_ff."
        setPadding(0, dp * 12, 0, 0)
        setTextColor(resources.getColor(R.color.dark_warning, activity.theme))
    }
    val imageBtn = Button(activity).apply {
        text = "CHỌN ẢNH HIỂN THỊ CHO MOD"
        background = activity.getDrawable(R.drawable.bg_btn_gaming_primary)
        setTextColor(resources.getColor(R.color.dark_text_primary, activity.theme))
        setPadding(dp * 16, dp * 9, dp * 16, dp * 9)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, dp * 12, 0, dp * 12)
        }
        setOnClickListener(PickImageClickListener(activity, 6))
    }
    val thumbnailImageView = ImageView(activity).apply {
        // The height uses the untruncated float density, so at 2.75 it is 605 px, unlike the
        // truncated dp paddings.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (220f * resources.displayMetrics.density).toInt())
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        // GONE hides the thumbnail and frees its space in the layout until it is made visible.
        visibility = View.GONE
        setBackgroundColor(Color.parseColor("#0F172A"))
    }.also {
        activity.thumbnailView = it
    }
    val imageStatusView = TextView(activity).apply {
        text = "Chưa chọn ảnh."
        setPadding(0, dp * 12, 0, dp * 12)
        setTextColor(resources.getColor(R.color.dark_text_secondary, activity.theme))
    }.also {
        activity.extraLabel = it
    }
    layout.addView(instructionView)
    layout.addView(jsonEdit)
    layout.addView(instructionHintView)
    layout.addView(imageBtn)
    layout.addView(thumbnailImageView)
    // This is the same TextView as imageStatusView, because the also block above assigned it to
    // extraLabel.
    layout.addView(activity.extraLabel)
    scroll.addView(layout)

    AlertDialog.Builder(activity).apply {
        setTitle("TẠO FILE MOD BOM KEO")
        setView(scroll)
        // With a null listener, a click on a builder button just dismisses the dialog unless a
        // listener is later set on the button itself.
        setNegativeButton("Đóng", null)
        setNeutralButton("Dán từ clipboard", null)
        setPositiveButton("TẠO MOD NGAY", null)
    }.create().run {
        // Button handlers are attached once the dialog is shown
        setOnShowListener(DialogShowListener(1, this, activity, jsonEdit, instructionHintView))
        // The dismiss listener runs on every dismissal path, including the Đóng button, back and
        // touches outside the dialog.
        setOnDismissListener(ModCenterDismissListener(activity))
        show()
    }
}

/**
 * Does only what the create dialog does as its first step: refreshStatus(false).
 */
suspend fun ModCenterRefreshCoroutine(activity: ModCenterActivity) {
    activity.refreshStatus(false)
}
