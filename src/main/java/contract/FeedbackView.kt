package contract

/** View side of the feedback screen. */
interface FeedbackView : o4.FeedbackView
