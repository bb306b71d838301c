/*
 * Builds HTML pages for display and uses Jsoup to pull images, thumbnails and plain-text excerpts
 * out of post HTML. The build methods wrap the given body HTML in a page whose CSS loads a font
 * from the app's asset folder under font/. typefaceName is therefore expected to name a file
 * there, such as the names AppSettings.getFontFileName returns. Image URLs found in HTML pass
 * through encodeUrl before they are returned, and getExcerpt chains extractExcerpt, truncateWords
 * and stripHtml.
 */
package com.mivanix.wp.api;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import data.Post;

public class HtmlUtils
{

	/**
	 * Collects the src values of img elements inside any element with class "gallery", in document
	 * order. An img without src adds "". An img inside nested gallery elements is added once per
	 * enclosing gallery, since each gallery's search covers all of its descendants.
	 */
	public static List<String> extractGalleryImages(String html)
	{
		List<String> images = new ArrayList<>();
		Document doc = Jsoup.parse(html);
		Elements galleries = doc.getElementsByClass("gallery");
		for (Element gallery : galleries)
		{
			Elements gImages = gallery.getElementsByTag("img");
			for (Element image : gImages)
			{
				String src = image.attr("src");
				src = encodeUrl(src);
				images.add(src);
			}
		}
		return images;
	}

	public static String buildArticleHtml(int direction, String typefaceName, String htmlText, String fontSize)
	{
		String fontFileName = "font/" + typefaceName;
		String cssDirection = "rtl";
		// Only a direction equal to LocaleHelper.direction switches the page to ltr; every other
		// value keeps rtl.
		if (direction == com.mivanix.wp.custome.LocaleHelper.direction)
		{
			cssDirection = "ltr";
		}
		String newHtml = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url('file:///android_asset/" + fontFileName + "');}body {font-family: MyFont;font-size: " + fontSize + ";direction: " + cssDirection + ";padding-right: 0;padding-left: 0;width:98%;background-color: white;}* {margin-left: 2;margin-right: 2;max-width: 98%;height: auto;}</style></head><body>" + htmlText + "</body></html>";
		return newHtml;
	}

	public static String buildPostHtml(String typefaceName, String htmlText, String excerpt, String fontSize)
	{
		// Excerpt text is drawn 5 pixels larger than a numeric fontSize, e.g. "14" gives 19px. A
		// value that does not parse, such as "14px", leaves the 20px fallback.
		int excerptSize = 20;
		try
		{
			int fsize = Integer.parseInt(fontSize);
			excerptSize = fsize + 5;
		}
		catch (NumberFormatException ex)
		{
		}


		// This builder always uses rtl, unlike buildArticleHtml.
		String direction = "rtl";

		String fontFileName = "font/" + typefaceName;
		String newHtml = "<html> \n<head> \n<style type=\"text/css\"> \n@font-face {font-family: MyFont;src: url('file:///android_asset/" + fontFileName + "');} \n" + "body { \n" + "font-family: MyFont; \n" + "font-size: " + fontSize + "; \n" + "direction: " + direction + "; \n" + "padding-right: 0; \n" + "padding-left: 0; \n" + "width:100%; \n" + "background-color: #ffffff;\n" + "} \n" + "*{ \n" + "margin-left: 0; \n" + "margin-right: 0; \n" + "max-width: 99%; \n" + "height: auto; \n" + "} \n" + "</style> \n" + "</head> \n" + "<body> \n" + "<div style=\"float:none;margin:0 auto\">";

		// A non-empty excerpt becomes a paragraph placed before the body HTML.
		if (excerpt.length() > 0)
		{
			newHtml += "<p style=\"font-size:" + excerptSize + "px\">" + excerpt + "</p>" + htmlText;
		}
		else
		{
			newHtml += htmlText;
		}
		newHtml += "</div></body> \n" + "</html> \n";

		return newHtml;
	}

	public static String buildSimpleHtml(String content)
	{
		String newHtml = "<html> \n" + "<head> \n" + "<style type=\"text/css\"> \n" + "body { \n" + "width:98%; \n" + "height: 98%; \n" + "float:right" + "} \n" + "*{ \n" + "margin-left: 0; \n" + "margin-right: 0; \n" + "max-width: 98%; \n" + "height: auto; \n" + "} \n" + "</style> \n" + "</head> \n" + "<body> \n" + content + "</body> \n" + "</html> \n";

		return newHtml;
	}

	/**
	 * keeps reserved url characters
	 */
	public static String encodeUrl(String url)
	{
		// Uri.encode percent-encodes everything except letters, digits and the listed characters,
		// e.g. "a b.jpg" becomes "a%20b.jpg". '%' is kept, so an already encoded "%20" is not
		// encoded twice.
		String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		return encodedUrl;
	}

	public static String getSummaryThumbnail(Post post)
	{
		// A non-empty stored thumbnail wins. Otherwise the first img in the content is used, and
		// when there is none the empty thumbnail is returned.
		if (!post.getThumbnail().equals(""))
		{
			return post.getThumbnail();
		}
		Document doc = Jsoup.parse(post.getContent());
		Element img = doc.select("img").first();
		if (img == null)
		{
			return post.getThumbnail();
		}
		// The HTML is parsed without a base URI, so absUrl gives "" for a relative src such as
		// "/a.jpg"; only absolute URLs come back non-empty.
		String src = img.absUrl("src");
		return HtmlUtils.encodeUrl(src);
	}

	/**
	 * Takes the same steps and gives the same results as getSummaryThumbnail.
	 */
	public static String getPostThumbnail(Post post)
	{
		if (!post.getThumbnail().equals(""))
		{
			return post.getThumbnail();
		}
		Document doc = Jsoup.parse(post.getContent());
		Element img = doc.select("img").first();
		if (img == null)
		{
			return post.getThumbnail();
		}
		String src = img.absUrl("src");
		return HtmlUtils.encodeUrl(src);

	}

	private static String extractExcerpt(String content)
	{
		// more tag is used to extract post excerpt
		if (content.contains("<!--more-->"))
		{
			// The text before the first marker is kept in full, with no word limit; without the
			// marker, only the first 21 words are kept.
			return stripHtml(content.substring(0, content.indexOf("<!--more-->")));
		}
		else
		{
			return truncateWords(stripHtml(content));
		}
	}

	public static String getExcerpt(Post post)
	{
		// stripHtml runs again on text that is already plain. Jsoup's text() trims and collapses
		// whitespace, so the trailing space truncateWords leaves on short text is removed.
		String ret = stripHtml(extractExcerpt(post.getContent()));
		return ret;
	}

	public static String truncateWords(String content)
	{
		String output = "";
		// Splits on single spaces, so two spaces in a row yield an empty word that still counts.
		String[] words = content.split(" ");
		for (int i = 0; i < words.length; i++)
		{
			output += words[i] + " ";
			// Stops after the word at index 20, that is after 21 words, and appends "...". A
			// 30-word text gives 21 words, each followed by a space, then "...". Fewer than 21
			// words come back whole with a trailing space.
			if (i == 20)
			{
				output += "...";
				return output;
			}
		}
		return output;
	}

	public static String stripHtml(String html)
	{
		// Parses the input as a full document and returns its text, so tags are dropped and
		// entities such as &amp; become &.
		Document doc = Jsoup.parse(html);
		return doc.text();
	}

}
