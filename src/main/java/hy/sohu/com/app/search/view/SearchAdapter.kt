/*
 * Negative Long constants named for circle and user letter headers.
 */
package hy.sohu.com.app.search.view

const val LETTER_HEADER_CIRCLE = -2L
const val LETTER_HEADER_USER = -3L
