package guidepage

import androidx.lifecycle.ViewModel

/** The guide holds no state of its own: its images come with the intent. */
class GuideViewModel : ViewModel()
