package contract

/** View side of the feedback screen. */
interface FeedbackView : view.FeedbackView
