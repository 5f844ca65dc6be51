package unnamed

/**
 * Removes banned keywords of a circle; keyword_ids is the comma-joined id list.
 */
class DeleteKeywordsRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var keyword_ids: String = ""
}
