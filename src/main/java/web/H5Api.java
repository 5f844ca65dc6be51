package web;

/**
 * Retrofit service that NetManager.getH5Api() builds; none of its endpoints is called in this version,
 * so it declares none.
 */
public interface H5Api {
}
