/*
 * Turns an XML channel list into LiveContentChannel objects by walking pull-parser events. Child
 * tag values are kept in instance fields; a "channel" start tag clears them and its end tag emits
 * one channel from them. Tag names match case-insensitively, and unknown tags are ignored. Because
 * the values are fields, parse calls on one instance share state.
 */
package app.livecontent

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class ChannelParser {

  /**
   * Defaults a channel gets when its XML lacks the matching tag.
   */
  private var id = ""
  private var loginRequired = false
  private var notAuthorizedUrl = ""
  private var description = ""
  private var url = ""
  private var lastModified = ""

  @Throws(XmlPullParserException::class, IOException::class)
  fun parse(xml: String) : List<LiveContentChannel> {
    val resultList = mutableListOf<LiveContentChannel>()

    val parser = XmlPullParserFactory.newInstance().run {
      // With namespaces off, a prefixed tag name keeps its prefix and will not match.
      isNamespaceAware = false
      newPullParser().apply {
        setInput(xml.reader())
      }
    }

    var eventType = parser.eventType
    while (eventType != XmlPullParser.END_DOCUMENT) {
      when (eventType) {

        XmlPullParser.START_TAG -> when {

          // A new channel starts: reset the collected values
          parser.name.equals("channel", true) -> {
            id = ""
            loginRequired = false
            notAuthorizedUrl = ""
            description = ""
            url = ""
            lastModified = ""
          }

          // nextText returns the element's text and leaves the parser on its end tag; it throws if
          // the element has child elements.
          parser.name.equals("id", true) -> id = parser.nextText()
          // Only the tag's presence counts; its text is never read, so any content gives true.
          parser.name.equals("login_required", true) -> loginRequired = true
          parser.name.equals("not_authorized_url", true) -> notAuthorizedUrl = parser.nextText()
          parser.name.equals("description", true) -> description = parser.nextText()
          parser.name.equals("loc", true) -> url = parser.nextText()
          parser.name.equals("lastmod", true) -> lastModified = parser.nextText()
        }

        XmlPullParser.END_TAG -> when {

          // A channel is emitted only on its end tag, and tags outside any channel still overwrite
          // the fields.
          parser.name.equals("channel", true) -> resultList.add(
              LiveContentChannel(
                  id,
                  loginRequired,
                  notAuthorizedUrl,
                  description,
                  url,
                  lastModified
                  )
          )
        }
      }
      eventType = parser.next()
    }

    // Empty when the XML has no channel elements.
    return resultList
  }
}
