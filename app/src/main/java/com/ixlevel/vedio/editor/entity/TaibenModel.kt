/*
 * LitePal row of a script; title and content start as empty strings.
 */
package com.ixlevel.vedio.editor.entity

import org.litepal.crud.LitePalSupport

class TaibenModel : LitePalSupport() {
    var id = 0L
    var title = ""
    var content = ""
}
