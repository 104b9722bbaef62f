/*
 * Carries a nullable uid and token pair returned by a login change.
 */
package com.melterio.sdk.code.model.http

import java.io.Serializable

class ChangeLoginResult : Serializable {

    var uid: String? = null
    var token: String? = null

}
