package app.dalnerio.listener

/** The screen that shows the paged site pages. */
interface PagesListener
