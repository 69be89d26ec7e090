cordova.define('cordova/plugin_list', function(require, exports, module) {
  // The project's plugins have no JavaScript modules: pages call cordova.exec with their service names.
  module.exports = [];
  module.exports.metadata = {};
});
