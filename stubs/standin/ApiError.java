// Stand-in for the store's WordPress/WooCommerce API and the app builder's admin API: an error answer with its HTTP status.
package standin;

final class ApiError extends RuntimeException {
    final int status;
    final String code;

    ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
