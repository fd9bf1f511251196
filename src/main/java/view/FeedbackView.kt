package view

/** View side of the feedback screen. */
interface FeedbackView
