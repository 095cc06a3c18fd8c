package startpage

import android.view.View
import com.talvaria.jingtong.StartActivity

/** A tap on the video ad opens it, as on the image ad. */
class PlayerViewClickListener(private val activity: StartActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        LogoClickListener(activity).onClick(v)
    }
}
