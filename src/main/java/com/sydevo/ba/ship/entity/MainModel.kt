/*
 * Pairs an icon resource id with a title; neither can change after construction.
 */
package com.sydevo.ba.ship.entity

class MainModel(val icon: Int, val title: String)
