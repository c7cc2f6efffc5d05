package com.talsavio.orchestrator.drawer

/* Listener for interactions with the drawer */
interface DrawerListener {
    /* Method for user interaction with items inside the drawer */
    fun onDrawerItemSelected(item: DrawerItem)
}
