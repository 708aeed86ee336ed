/*
 * Turns an incoming deep-link Uri into a DeepLink by copying its query parameters. It keeps the
 * link only when its action is usable: openIssue always, redeem only with a token. Any other
 * action, or a null Uri, yields null.
 */
package app.ui;

import android.net.Uri;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.DeepLink;

import logging.Logger2;

public class DeepLinkResolver {

    public static DeepLink resolve(Uri data){

        if (data != null) {

            Logger2.debug("deeplink -> resolveDeeplink: is valid, data=%s", data);
            String scheme = data.getScheme();
            String host = data.getHost();
            Logger2.debug("resolveDeeplink URL=" + data.getQuery() + ", scheme=" + scheme +", host="+host);
            DeepLink deeplink = new DeepLink();

            deeplink.setAction(data.getQueryParameter("action"));
            deeplink.setIssueId(data.getQueryParameter("issueId"));
            deeplink.setPageId(data.getQueryParameter("pageId"));
            deeplink.setNewsItemId(data.getQueryParameter("articleId"));
            deeplink.setIssueTitle(data.getQueryParameter("issueTitle"));
            deeplink.setVoucherToken(data.getQueryParameter("token"));
            deeplink.setDate(data.getQueryParameter("date"));
            deeplink.setMutation(data.getQueryParameter("mutationShortcut"));

            // A missing pagePosition makes parseInt receive null, which also throws
            // NumberFormatException. Absent and non-numeric values therefore both leave the
            // position unset and do not reject the link.
            try{
                deeplink.setPagePosition(Integer.parseInt(data.getQueryParameter("pagePosition")));
            }catch (NumberFormatException e)
            {
                Logger2.warn("deeplink -> resolveDeeplink: setPagePosition is not valid");
            }

            if (TextUtils.isEmpty(deeplink.getAction())) {
                Logger2.warn("deeplink -> resolveDeeplink: no action specified.");
                return null;
            } else if (deeplink.getAction().equals("openIssue")) {
                return deeplink;
            } else if (deeplink.getAction().equals("redeem") && !TextUtils.isEmpty(deeplink.getVoucherToken())){
                return deeplink;
            } else{
                Logger2.warn("deeplink -> resolveDeeplink: not valid.");
                return null;
            }
        }
        Logger2.warn("deeplink -> resolveDeeplink: is not valid, data == null");
        return null;
    }
}
