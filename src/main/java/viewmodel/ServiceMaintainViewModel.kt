package viewmodel

import androidx.lifecycle.ViewModel

/** The maintenance notice takes all it shows from its intent. */
class ServiceMaintainViewModel : ViewModel()
