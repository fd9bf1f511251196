package app.callback

import androidx.drawerlayout.widget.DrawerLayout
import com.calleza.redfile.activity.MainActivity

/** The home screen's drawer listener (kind 1); it adds nothing to the drawer's own behaviour. */
class MainDrawerListener(private val activity: MainActivity, private val kind: Int) : DrawerLayout.SimpleDrawerListener()
