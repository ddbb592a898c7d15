/*
 * Declares two read-only nullable strings, titleId and title, that implementers must supply.
 */
package com.solnono.hicreate.view.screen

interface ListItem {
    val titleId: String?
    val title: String?
}
