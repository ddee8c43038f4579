/*
 * Opens the store page given by this class's sublink string in the market FeatureChecker reports,
 * testing Amazon first, then Samsung, then defaulting to Google Play. Each branch that opens a
 * link then logs it with trackEvent, trackValue and dispatchEvents, in that order.
 */
package com.mivorio.dev5592.app352257;

import android.content.Context;
import android.widget.Toast;

public class Market38412 {
	public void runIntent(Context context) {
		String link = context.getApplicationContext().getResources().getString(R.string.Market38412_sublink);
		String mode;
		if(FeatureChecker.isAmazonMarket()){
			String parsedLink = FeatureChecker.toAmazonPath(link);
			// An empty Amazon path opens and tracks nothing; only a short toast is shown.
			if(parsedLink.length() <= 0){
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
			else{
				// Built before parsedLink is reassigned, because it needs the bare path from
				// toAmazonPath.
				String alternativeLink = "http://www.amazon.com/gp/mas/dl/"+parsedLink;
				parsedLink = "amzn://apps/"+parsedLink;
				FeatureChecker.openLink(context,parsedLink, alternativeLink);
				Analytics.trackEvent("Market",parsedLink,null);
				mode="Amazon";
				Analytics.trackValue("Market",mode);
				Analytics.dispatchEvents();
			}
		}
		else if(FeatureChecker.isSamsungMarket()){
			String parsedLink = FeatureChecker.toSamsungLink(context, link);
			// A null or empty Samsung link skips opening and tracking, and shows no toast.
			if(parsedLink != null && !parsedLink.equals("")){
				FeatureChecker.openLink(context, parsedLink, parsedLink);
				Analytics.trackEvent("Market", parsedLink, null);
				mode="Samsung Apps";
				Analytics.trackValue("Market",mode);
				Analytics.dispatchEvents();
			}
		}
		else{
			String parsedLink = "";
			String url = "";
			if(link.startsWith("details?") || link.startsWith("developer?"))
				url = "http://play.google.com/store/apps/";
			else if(link.startsWith("dev?"))
				url = "https://play.google.com/store/apps/";
			else
				url = "http://play.google.com/store/";

			parsedLink = "market://"+link;
			url += link;

			FeatureChecker.openLink(context,parsedLink,url);
			Analytics.trackEvent("Market",parsedLink,null);
			mode="Google Play";
			Analytics.trackValue("Market",mode);
			Analytics.dispatchEvents();
		}

		// Runs on every path, including when no link was opened.
		Analytics.finishEvent("Market");
		Analytics.flush();
	}
}
