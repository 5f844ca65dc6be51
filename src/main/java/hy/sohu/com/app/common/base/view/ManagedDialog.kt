package hy.sohu.com.app.common.base.view

/**
 * Marks a dialog that follows its host page's lifecycle on its own (it listens to the page's pause
 * and resume and unregisters when dismissed).
 */
interface ManagedDialog
