package com.telrilio.common.utils.download.db

import h0.c_2

/**
 * Abstract, with no members of its own; everything comes from c_2.
 */
abstract class DownloadDB : c_2() {

    companion object
}
