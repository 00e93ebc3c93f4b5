/*
 * Name-only singleton event for the term portfolio screen, with no parameters.
 */
package com.miralio.android.pa.analytics

object TermPortfolioScreenEvent : Event("screen_term_portfolio")
