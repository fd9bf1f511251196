package o4

/** View side of the feedback screen. */
interface FeedbackView
