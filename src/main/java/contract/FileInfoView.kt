package contract

/** View side of the file details screen. */
interface FileInfoView
