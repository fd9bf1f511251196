package n0

/** The adapter a cursor filter (SearchFilter mode 1) filters for. */
interface c_2
