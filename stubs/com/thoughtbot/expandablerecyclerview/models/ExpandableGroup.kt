// Stand-in for thoughtbot's expandable RecyclerView model (com.thoughtbot:expandablerecyclerview), which no registry
// here serves: a group with a title and its child items.
package com.thoughtbot.expandablerecyclerview.models

open class ExpandableGroup<T>(val title: String?, val items: List<T>)
