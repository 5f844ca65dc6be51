/*
 * Carries an optional error message that only the constructor can set.
 */
package com.sohu.scadsdk.networkservice

class HttpError {
    var errorMessage: String? = null
        private set

    constructor() {}
    constructor(errorMessage: String?) {
        this.errorMessage = errorMessage
    }
}
