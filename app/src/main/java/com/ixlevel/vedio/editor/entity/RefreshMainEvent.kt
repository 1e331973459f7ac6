/*
 * EventBus event naming what changed ("Refresh" or "Create") and the row id.
 */
package com.ixlevel.vedio.editor.entity

class RefreshMainEvent(val type: String, val id: Long)
