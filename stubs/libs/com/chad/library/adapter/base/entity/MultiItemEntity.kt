// Stand-in for BaseRecyclerViewAdapterHelper's entity.MultiItemEntity, written from the app's callers.
// Declared in Kotlin so that the app's `override val itemType` compiles; Java sees int getItemType().
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
