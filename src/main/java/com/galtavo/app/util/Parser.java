/*
 * Turns raw post text into styled Spannables for display. Each pipeline wraps the text, shrinks
 * runs of Latin letters, then colours the hashtags (or makes them clickable) and linkifies web
 * URLs. One shared instance is kept, but every getInstance call swaps in the caller's Context and
 * a fresh Smiley lookup. A clicked hashtag opens a keyword search, either as a new activity or as
 * a fragment in the host's pager, depending on the host type.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import com.galtavo.app.R;
import com.galtavo.app.activities.SearchAllJomlaksActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {
	private static Parser _instance;
	private Smiley smilies;
	private Context context;

	private Parser(Context context) {
		this.context = context;
		smilies = Smiley.getInstance(context);
	}

	/**
	 * Context and smilies are replaced on every call, even when the instance already exists, so
	 * the parser works against the most recent caller's Context.
	 */
	public static Parser getInstance(Context context) {
		if (_instance == null)
			_instance = new Parser(context);
		_instance.context = context;
		_instance.smilies = Smiley.getInstance(context);
		return _instance;
	}

	public CharSequence parseCharSequence(CharSequence content) {
		// Order matters. Each step builds a new SpannableString from the previous result, and that
		// constructor copies existing spans, so the size spans carry into the link step. Null
		// input is returned unchanged.
		return (content != null ? parseLinks(parseLatin(parseSmilies(content)))
				: content);
	}

	public CharSequence parseCharSequenceClickable(CharSequence content) {
		return (content != null ? parseLinksClickable(parseLatin(parseSmilies(content)))
				: content);
	}

	public CharSequence parseSmilies(CharSequence charSequence) {
		// Only wraps the text in a SpannableString; no smiley spans are added here.
		Spannable smiledSpannable = new SpannableString(charSequence);
		return smiledSpannable;
	}

	/**
	 * Compiles the pattern on every call and replaces every match. The replacement follows
	 * Matcher.replaceAll rules, so "$1" inserts group 1, and a literal '$' or backslash must be
	 * escaped.
	 */
	public String parseText(String text, String pattern, String replacement) {
		final StringBuilder sb = new StringBuilder(pattern);
		Pattern patt = Pattern.compile(sb.toString());
		Matcher matcher = patt.matcher(text);
		return matcher.replaceAll(replacement);
	}

	public CharSequence parseLinks(CharSequence charSequence) {
		final Spannable spannableLink = new SpannableString(charSequence);

		// A hashtag is '#', then one non-digit, then the shortest run up to the first whitespace
		// or the end of the text, with that whitespace inside the match. In "see #news today" the
		// match is "#news ", while "#5" is not matched.
		final StringBuilder sb = new StringBuilder("#\\D.*?(\\s|$)");
		Pattern pattern = Pattern.compile(sb.toString());
		Matcher matcher = pattern.matcher(charSequence);
		while (matcher.find()) {
			spannableLink.setSpan(new ForegroundColorSpan(Color.rgb(0, 153,
					255)), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Web URLs get URLSpans after the colour spans, so hashtags stay coloured text without a
		// link.
		Linkify.addLinks(spannableLink, Linkify.WEB_URLS);
		return spannableLink;
	}

	public CharSequence parseLinksClickable(CharSequence charSequence) {
		final Spannable spannableLink = new SpannableString(charSequence);

		final StringBuilder stringBuilder = new StringBuilder("#\\D.*?(\\s|$)");
		Pattern pattern = Pattern.compile(stringBuilder.toString());
		Matcher Matcher = pattern.matcher(charSequence);

		while (Matcher.find()) {

			class ClickableTag extends ClickableSpan {

				String tag;

				public ClickableTag(String tag) {
					this.tag = tag;
					// Strips all whitespace, including the trailing space the pattern captures, so
					// "#news " becomes the keyword "#news".
					if (this.tag != null)
						this.tag = this.tag.replaceAll("\\s", "");
				}

				@Override
				public void onClick(View view) {
					// The current screens (ParserStyledTextView) have no pager to hold the
					// search: their own search for the tag's posts opens instead.
					if (!(view.getContext() instanceof Drawer || view.getContext() instanceof GaltavoActivity)) {
						view.getContext().startActivity(new Intent(view.getContext(), SearchAllJomlaksActivity.class)
								.putExtra(SearchAllJomlaksActivity.KEYWORD_KEY, tag));
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("keyword", tag);
					bundle.putInt("position", 2);
					Fragment mFragment = new SearchContainerFragment();
					mFragment.setArguments(bundle);
					// The older hosts show the search in their R.id.pager container.
					FragmentManager fragmentManager = ((FragmentActivity) view
							.getContext()).getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.pager, mFragment);
					// The back-stack entry lets Back return to the previous pager content.
					// getTag() is null here because the fragment has not been added yet.
					fragmentTransaction.addToBackStack(mFragment.getTag());
					fragmentTransaction.commit();

				}

			}

			// The keyword is the whole match, including '#' and any trailing whitespace;
			// ClickableTag's constructor removes the whitespace.
			CharSequence keyword = charSequence.subSequence(
					Matcher.start(), Matcher.end());
			spannableLink.setSpan(new ClickableTag(keyword.toString()),
					Matcher.start(), Matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		Linkify.addLinks(spannableLink, Linkify.WEB_URLS);
		return spannableLink;

	}

	/**
	 * Swaps a URLSpan for a ClickableSpan over the same range with the same flags. The new span's
	 * onClick is empty, so tapping that range does nothing.
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder,
			final URLSpan span) {
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			public void onClick(View view) {
			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	public CharSequence parseLatin(CharSequence charSequence) {
		final Spannable spannableLink = new SpannableString(charSequence);

		// Every maximal run of ASCII letters, such as "abc" in "x abc1", is drawn at 78% of the
		// surrounding text size.
		final StringBuilder stringBuilder = new StringBuilder("[a-zA-Z]+");
		Pattern pattern = Pattern.compile(stringBuilder.toString());
		Matcher Matcher = pattern.matcher(charSequence);

		while (Matcher.find()) {
			spannableLink
					.setSpan(new RelativeSizeSpan(0.78f), Matcher.start(),
							Matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		Linkify.addLinks(spannableLink, Linkify.WEB_URLS);
		return spannableLink;
	}

	private Pattern buildPattern() {
		// Build a regex pattern that contains all smiley keys separated by a '|'
		final StringBuilder stringBuilder = new StringBuilder(
				smilies.getSmilies().length * 3);
		// For keys ":)" and ":(" the builder holds "(\Q:)\E|\Q:(\E|", and the final '|' is then
		// replaced with ')'. Pattern.quote keeps regex characters in the keys literal.
		stringBuilder.append('(');
		for (final String s : smilies.getSmilies()) {
			stringBuilder.append(Pattern.quote(s));
			stringBuilder.append('|');
		}
		stringBuilder.replace(stringBuilder.length() - 1,
				stringBuilder.length(), ")");
		return Pattern.compile(stringBuilder.toString());
	}
}
