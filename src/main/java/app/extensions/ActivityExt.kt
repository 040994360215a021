/*
 * Window and fragment helpers for activities: status bar colour, system UI flags, edge-to-edge
 * layout, fragment showing and layout inflation. setFullWindow builds on the colour and flag
 * helpers.
 */
package app.extensions

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.telrilio.common.R

fun AppCompatActivity.setSystemUiVisibility(flags: Int) {
    // Assignment replaces every flag previously set on the decor view rather than adding to them.
    window.decorView.systemUiVisibility = flags
}

fun AppCompatActivity.setStatusBarColor(@ColorInt color: Int) {
    window.statusBarColor = color
}

/**
 * An added fragment is shown again. Any other fragment is added to the container. Both paths end
 * in the single commit() call.
 */
fun AppCompatActivity.showFragment(fragment: Fragment, @IdRes container: Int = R.id.fragmentContainer) {
    val transaction = supportFragmentManager.beginTransaction()
    when {
        fragment.isAdded -> {
            transaction.apply {
                show(fragment)
            }
        }
        else -> {
            transaction.apply {
                add(container, fragment)
            }
        }
    }
    // commit() schedules the transaction instead of running it at once, and it throws if the
    // activity has already saved its state.
    transaction.commit()
}

/**
 * With a null root, the layout_ attributes on the inflated layout's root are not applied.
 */
fun Activity.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(this).inflate(layout, null)

fun AppCompatActivity.setFullWindow(setStatusFontColor: Boolean = false) {
    setStatusBarColor(Color.TRANSPARENT)
    // The status bar colour set above only takes effect with this flag.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    setSystemUiVisibility(if (setStatusFontColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    })
}
