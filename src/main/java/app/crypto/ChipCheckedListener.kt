package app.crypto

/** A chip group's internal check listener: the group whose checked chips it keeps. */
class ChipCheckedListener(val group: Any)
