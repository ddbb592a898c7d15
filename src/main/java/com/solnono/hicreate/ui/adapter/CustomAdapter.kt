package com.solnono.hicreate.ui.adapter

import android.widget.BaseAdapter

/**
 * Base of the adapters that feed the search screens' keyword tag views; subclasses build each
 * tag in getView.
 */
abstract class CustomAdapter : BaseAdapter()
