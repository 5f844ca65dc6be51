package hy.sohu.com.app.circle.rate.share

/**
 * Told once a share view has loaded everything it draws (its images and its QR code).
 */
interface ShareSuccessListener2 {
    fun onSuccess()
}
