package coroutine.debug.probe

/** A suspend lambda in a package of its own, so that its class can be loaded into a module of its own. */
val probe: suspend () -> Unit = {}
