/*
 * Serializable holder for one channel's fields as emitted by ChannelParser.
 */
package app.livecontent

import java.io.Serializable

data class LiveContentChannel(
    val id: String,
    var isLoginrequired : Boolean,
    var notAuthorizedUrl: String,
    var description: String,
    var url: String,
    private var lastModified: String
  ) : Serializable {

  companion object

}
